// The page side of JavascriptWebViewBridge, injected by the app when a page has loaded.
(function () {
    if (window.PocoWebViewJavascriptBridge) { return; }
    var sendQueue = [];
    var callbacks = {};
    var uniqueId = 1;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function callHandler(handlerName, data, responseCallback) {
        var message = { handlerName: handlerName, data: data || {} };
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        frame.src = 'wvjbscheme://__WVJB_QUEUE_MESSAGE__';
    }

    function _fetchQueue() {
        var messages = JSON.stringify(sendQueue);
        sendQueue = [];
        window.PocoAndroidBridge.handleMessages(messages);
    }

    function _handleMessageFromJava(message) {
        var callback = callbacks[message.responseId];
        if (callback) {
            delete callbacks[message.responseId];
            callback(message.responseData);
        }
    }

    window.PocoWebViewJavascriptBridge = {
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromJava: _handleMessageFromJava
    };
    var ready = document.createEvent('Events');
    ready.initEvent('PocoWebViewJavascriptBridgeReady');
    document.dispatchEvent(ready);
})();
