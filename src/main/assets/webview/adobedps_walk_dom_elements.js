// The DOM walk the other scripts use: the element itself, or its nearest parent, that passes the test.
window.dpsFindUp = function (element, test) {
    for (var node = element; node && node !== document; node = node.parentNode) {
        if (test(node)) {
            return node;
        }
    }
    return null;
};

// Whether the page itself uses a tap on the element: a link, a form control, a media element or
// an element with a click handler, or inside one.
window.dpsIsInteractive = function (element) {
    return dpsFindUp(element, function (node) {
        return /^(A|BUTTON|INPUT|SELECT|TEXTAREA|LABEL|VIDEO|AUDIO)$/.test(node.nodeName) || !!node.onclick;
    }) !== null;
};
