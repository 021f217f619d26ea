// Stand-in for the Flutter embedding (the host program): keeps the registered view factories and,
// for the Dart side, creates a platform view by its view type and shows it in the activity.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Activity activity;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final SparseArray<PlatformView> views = new SparseArray<>();

    public PlatformViewsController(Activity activity) {
        this.activity = activity;
    }

    public PlatformViewRegistry getRegistry() {
        return (viewTypeId, factory) -> factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /**
     * What Dart's AndroidView does: the factory of viewType makes the view, which fills the screen.
     */
    public PlatformView createView(String viewType, int id, Object creationParams) {
        PlatformView view = factories.get(viewType).create(activity, id, creationParams);
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        views.put(id, view);
        return view;
    }

    public void disposeView(int id) {
        PlatformView view = views.get(id);
        views.remove(id);
        View shown = view.getView();
        ((ViewGroup) shown.getParent()).removeView(shown);
        view.dispose();
    }
}
