/*
 * Feeds ListItem rows to an AdapterView: getCount and getItem read the list passed to the
 * constructor, stored as given, and getView binds one row. A row is inflated only when no recycled
 * view is offered, with its two TextViews cached in a ViewHolder kept in the view's tag. Every
 * call, new or recycled, rebinds text, size, selectability and padding.
 */
package app.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list; getView casts each element to ListItem, so an element of any other type throws
     * ClassCastException when its row is shown.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    
    public ListItemAdapter(Context context, ArrayList items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the item, when the list changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent the layout_ attributes on the row's root are not applied; the
            // TextView ids come from ViewIds.
            convertView = inflater.inflate(LayoutIds.itemLayoutId, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(ViewIds.titleViewId);
            viewHolder.subtitleView = (TextView) convertView.findViewById(ViewIds.subtitleViewId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.titleView.setText(((ListItem) items.get(position)).getTitle());
        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        viewHolder.titleView.setTextIsSelectable(true);
        
        viewHolder.subtitleView.setText(((ListItem) items.get(position)).getSubtitle());
        viewHolder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        viewHolder.subtitleView.setTextIsSelectable(true);
        
        // Top and bottom padding are read from DimenIds.itemPadding on every bind and left and
        // right are forced to 0, replacing any padding set in the layout.
        viewHolder.titleView.setPadding(0, context.getResources().getDimensionPixelSize(DimenIds.itemPadding), 0, context.getResources().getDimensionPixelSize(DimenIds.itemPadding));
        viewHolder.subtitleView.setPadding(0, context.getResources().getDimensionPixelSize(DimenIds.itemPadding), 0, context.getResources().getDimensionPixelSize(DimenIds.itemPadding));
        
        return convertView;
    }
    
    static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
    }
}
