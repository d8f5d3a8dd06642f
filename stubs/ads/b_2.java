package ads;

/** Stand-in for the ad SDK, which is not served here: no ads are fetched or shown. */
public abstract class b_2 {
}
