/*
 * Dagger members injector for DpsWebViewGestureListener. The null provide key means it never
 * constructs listeners and only fills fields of ones built elsewhere. attach resolves the
 * TrackerService binding and the members binding of the SimpleOnGestureListener superclass.
 * injectMembers sets _trackerService and then lets the superclass binding inject its own fields
 * into the same object.
 */
package de.lanmevel.emag.android.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.lanmevel.emag.android.analytics.TrackerService;
import de.lanmevel.emag.android.folioview.gesture.OnGestureListener;

import java.util.Set;

public final class DpsWebViewGestureListener$$InjectAdapter extends Binding<DpsWebViewGestureListener> implements MembersInjector<DpsWebViewGestureListener> {
    private Binding<TrackerService> _trackerService;
    private Binding<OnGestureListener.SimpleOnGestureListener> supertype;

    public DpsWebViewGestureListener$$InjectAdapter() {
        super(null, "members/de.lanmevel.emag.android.webview.DpsWebViewGestureListener", false, DpsWebViewGestureListener.class);
    }

    @Override
    public void attach(Linker linker) {
        _trackerService = (Binding<TrackerService>) linker.requestBinding("de.lanmevel.emag.android.analytics.TrackerService", DpsWebViewGestureListener.class);
        // The extra flags let the superclass binding resolve even if SimpleOnGestureListener has
        // no injected fields of its own.
        supertype = (Binding<OnGestureListener.SimpleOnGestureListener>) linker.requestBinding("members/de.lanmevel.emag.android.folioview.gesture.OnGestureListener$SimpleOnGestureListener", DpsWebViewGestureListener.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_trackerService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(DpsWebViewGestureListener object) {
        object._trackerService = _trackerService.get();
        supertype.injectMembers(object);
    }
}
