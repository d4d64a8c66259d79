// Reports the page's touches to the viewer: a "tap", or a horizontal "swipe" with its offset, each
// with whether the page itself used it.
(function () {
    if (window.dpsEventBridgeInstalled) {
        return;
    }
    window.dpsEventBridgeInstalled = true;
    var isApi15 = VALUE_FROM_JAVA__IS_API_15;
    var start = null;

    document.addEventListener('touchstart', function (event) {
        start = { x: event.touches[0].clientX, y: event.touches[0].clientY };
    }, true);

    if (isApi15) {
        // old web views cannot tell the viewer whether the page scrolls, so they ask it
        document.addEventListener('touchmove', function (event) {
            var touch = event.touches[0];
            if (start && window.dpsBridge && !window.dpsBridge.api15CanScroll(start.x, start.y, touch.clientX, touch.clientY)) {
                event.preventDefault();
            }
        }, true);
    }

    document.addEventListener('touchend', function (event) {
        if (!start) {
            return;
        }
        var touch = event.changedTouches[0];
        var dx = touch.clientX - start.x;
        var dy = touch.clientY - start.y;
        if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
            dpsSendEvent('tap', touch.clientY, touch.clientX, 0, 0, event.defaultPrevented || dpsIsInteractive(event.target));
        } else if (Math.abs(dx) > Math.abs(dy)) {
            dpsSendEvent('swipe', start.y, start.x, dx, dy, event.defaultPrevented);
        }
        start = null;
    }, false);
})();
