// Hands the windows a page opens, and its links to a new window (target=_blank), to the viewer.
(function () {
    if (!window.dpsBridge || window.dpsNewWindowsInstalled) {
        return;
    }
    window.dpsNewWindowsInstalled = true;
    window.open = function (url) {
        window.dpsBridge.openInNewWindow(String(url));
        return null;
    };
    document.addEventListener('click', function (event) {
        var link = dpsFindUp(event.target, function (node) {
            return node.nodeName === 'A' && node.target === '_blank';
        });
        if (link) {
            event.preventDefault();
            window.dpsBridge.openInNewWindow(link.href);
        }
    }, true);
})();
