/*
 * Page side of the TIFA bridge. Native code answers a plugin call with TIFA._callback(id, ...)
 * and sends events with TIFA._trigger(name, data); a page names its callbacks with TIFA.callback
 * and listens with TIFA.on. Plugins are the window._TIFA* objects the web view registers, or,
 * where those are missing, prompt("TIFA://api.method([args])").
 */
var TIFA = (function () {
    var callbacks = {};
    var listeners = {};
    var nextId = 1;

    function callback(fn) {
        var id = "cb" + (nextId++);
        callbacks[id] = fn;
        return id;
    }

    function call(api, method) {
        var args = Array.prototype.slice.call(arguments, 2);
        var plugin = window[api];
        if (plugin && plugin[method]) {
            return plugin[method].apply(plugin, args);
        }
        return prompt("TIFA://" + api + "." + method + "(" + JSON.stringify(args) + ")");
    }

    function on(name, fn) {
        (listeners[name] = listeners[name] || []).push(fn);
    }

    return {
        callback: callback,
        call: call,
        on: on,
        _callback: function (id) {
            var fn = callbacks[id];
            if (fn) {
                fn.apply(null, Array.prototype.slice.call(arguments, 1));
            }
        },
        _trigger: function (name, data) {
            var list = listeners[name] || [];
            for (var i = 0; i < list.length; i++) {
                list[i](data);
            }
        }
    };
})();

/* An ESB request through _TIFAHttp: the plain message, its service number, and the reply's msgrsp. */
TIFA.esb = function (wrapper, servicename, serviceSign, msgreq, done) {
    var message = {};
    message[wrapper] = {msghead: {servicename: servicename, version: "V1.0", tranchannel: "011"}, msgreq: msgreq};
    TIFA.call("_TIFAHttp", "request", JSON.stringify({
        url: CONFIG.esbUrl,
        type: "POST",
        headers: {"Content-Type": "application/json"},
        serviceSign: serviceSign,
        data: message,
        success: TIFA.callback(function (reply) {
            done(reply[wrapper.replace("ReqMsg", "RspMsg")].msgrsp);
        }),
        error: TIFA.callback(function () {
            done({retcode: "-1", retshow: "网络异常"});
        })
    }));
};
