/*
 * Thin entry point that builds a NativeShareService for the given context, which also registers
 * that context for share logging and events, and forwards share calls to it unchanged.
 */
package com.belbeza.nativeshare;

import com.belbeza.gs.plugin.core.context.IPluginContext;

public class UnityNativeShareManager {

    private final NativeShareService _nativeShare;

    private final IPluginContext _context;

    public UnityNativeShareManager(IPluginContext context) {
        _context = context;
        _nativeShare = new NativeShareService(context);
    }

    public void share(final String title, final String text, final String imageUrl, final String[] images) {
        _nativeShare.share(title, text, imageUrl, images);
    }

}
