/** Stand-in for the ad SDK, which is not served here: no ads are fetched or shown. */
package ads;

public abstract class b_2 {
}
