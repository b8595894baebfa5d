package net.galnovo.tifa.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlUtilTest {

    @Test
    public void relativePathsResolveAgainstThePage() {
        assertEquals("file:///res/html/pay/a.html", UrlUtil.resolveUrl("pay/a.html", "file:///res/html/home.html"));
        assertEquals("file:///res/img/a.png", UrlUtil.resolveUrl("../img/a.png", "file:///res/html/home.html"));
        assertEquals("file:///res/html/pay/", UrlUtil.resolveUrl("pay/", "file:///res/html/home.html"));
        assertEquals("http://h/x", UrlUtil.resolveUrl("http://h/x", "file:///res/html/home.html"));
    }
}
