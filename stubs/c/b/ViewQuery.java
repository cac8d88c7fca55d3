package c.b;

import android.app.Activity;

import com.androidquery.AbstractAQuery;

/**
 * Stand-in for the game's bundled view query library: hands on to AQuery, which it was built from.
 */
public class ViewQuery extends AbstractAQuery<ViewQuery> {
    public ViewQuery(Activity activity) {
        super(activity);
    }
}
