/*
 * Three layout ids are fixed literals; itemLayoutId is read from R and inflated by
 * ListItemAdapter.
 */
package app.ui;

public abstract class LayoutIds {
    public static int activityHistoryViewer = 2131492892;
    public static int basic = 2131492893;
    public static int calcMenu = 2131492894;
    public static int itemLayoutId = R.layout.item;
}
