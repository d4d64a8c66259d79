package de.lanmevel.emag.android.auth;

/**
 * An empty public class with no fields, methods or behaviour of its own.
 */
public class AuthProgressDialogFactory {
}
