/*
 * Dagger binding that creates DpsWebViewClient instances and fills their NetworkUtils and
 * NavigationController fields. attach must run first to resolve both dependency bindings through
 * the linker. getDependencies reports them as members-injection dependencies, and get and
 * injectMembers then read them. The false singleton flag means each get() builds a new client.
 */
package de.lanmevel.emag.android.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

public final class DpsWebViewClient$$InjectAdapter extends Binding<DpsWebViewClient> implements MembersInjector<DpsWebViewClient>, Provider<DpsWebViewClient> {
    private Binding<NetworkUtils> _networkUtils;
    private Binding<NavigationController> _navigationController;

    public DpsWebViewClient$$InjectAdapter() {
        super("de.lanmevel.emag.android.webview.DpsWebViewClient", "members/de.lanmevel.emag.android.webview.DpsWebViewClient", false, DpsWebViewClient.class);
    }

    @Override
    public void attach(Linker linker) {
        _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("de.lanmevel.emag.android.utils.NetworkUtils", DpsWebViewClient.class);
        _navigationController = (Binding<NavigationController>) linker.requestBinding("de.lanmevel.emag.android.folioview.controller.NavigationController", DpsWebViewClient.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(_navigationController);
    }

    @Override
    public DpsWebViewClient get() {
        DpsWebViewClient result = new DpsWebViewClient();
        // The constructor already injects itself through the application graph, so injectMembers
        // here assigns the same two fields again.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DpsWebViewClient object) {
        // The target fields are package-private, so this adapter in the same package can assign
        // them directly.
        object._networkUtils = _networkUtils.get();
        object._navigationController = _navigationController.get();
    }
}
