// Injected as soon as a page starts loading: dpsSendEvent hands an event to the viewer's
// JavaScript bridge, when the page has one (only trusted pages do).
window.dpsSendEvent = function (type, top, left, offsetX, offsetY, consumed) {
    if (window.dpsBridge) {
        window.dpsBridge.jsEvent(type, top, left, offsetX, offsetY, consumed);
    }
};
