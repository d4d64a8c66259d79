/*
 * Dagger binding that supplies WebViewUtils under its class key as a singleton, built with the
 * no-argument constructor and given no injected members.
 */
package de.lanmevel.emag.android.web;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class WebViewUtils$$InjectAdapter extends Binding<WebViewUtils> implements Provider<WebViewUtils> {
    public WebViewUtils$$InjectAdapter() {
        super("de.lanmevel.emag.android.web.WebViewUtils", "members/de.lanmevel.emag.android.web.WebViewUtils", true, WebViewUtils.class);
    }

    @Override public WebViewUtils get() {
        return new WebViewUtils();
    }
}
