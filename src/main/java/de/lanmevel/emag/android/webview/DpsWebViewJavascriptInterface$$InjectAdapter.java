/*
 * Dagger members injector that fills the NavigationController, ExternalIntentHandler and
 * ThreadUtils fields of DpsWebViewJavascriptInterface objects created with new. The null provide
 * key means it injects but never constructs instances. attach must run before injectMembers so
 * that each field binding has been resolved through the linker. getDependencies reports all three
 * as members-injection dependencies.
 */
package de.lanmevel.emag.android.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.utils.ExternalIntentHandler;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.util.Set;

public final class DpsWebViewJavascriptInterface$$InjectAdapter extends Binding<DpsWebViewJavascriptInterface> implements MembersInjector<DpsWebViewJavascriptInterface> {
    private Binding<NavigationController> _navigationController;
    private Binding<ExternalIntentHandler> _externalIntentHandler;
    private Binding<ThreadUtils> _threadUtils;

    public DpsWebViewJavascriptInterface$$InjectAdapter() {
        super(null, "members/de.lanmevel.emag.android.webview.DpsWebViewJavascriptInterface", false, DpsWebViewJavascriptInterface.class);
    }

    @Override
    public void attach(Linker linker) {
        _navigationController = (Binding<NavigationController>) linker.requestBinding("de.lanmevel.emag.android.folioview.controller.NavigationController", DpsWebViewJavascriptInterface.class);
        _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("de.lanmevel.emag.android.utils.ExternalIntentHandler", DpsWebViewJavascriptInterface.class);
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("de.lanmevel.emag.android.utils.concurrent.ThreadUtils", DpsWebViewJavascriptInterface.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_navigationController);
        injectMembersBindings.add(_externalIntentHandler);
        injectMembersBindings.add(_threadUtils);
    }

    @Override
    public void injectMembers(DpsWebViewJavascriptInterface object) {
        // These names match the package-private fields of DpsWebViewJavascriptInterface; renaming
        // those fields needs the same change here.
        object._navigationController = _navigationController.get();
        object._externalIntentHandler = _externalIntentHandler.get();
        object._threadUtils = _threadUtils.get();
    }
}
