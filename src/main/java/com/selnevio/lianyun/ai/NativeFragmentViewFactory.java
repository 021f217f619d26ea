/*
 * Builds chat platform views for Flutter: creation arguments decoded by the standard codec are
 * read as a string map, and their pageId, credentials, openVoice and bottomBarHeight go with the
 * shared MethodChannel into a new NativeFragmentPlatformView.
 */
package com.selnevio.lianyun.ai;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class NativeFragmentViewFactory extends PlatformViewFactory {
    /**
     * Shared by every view this factory creates; each view marks its outgoing calls with its own
     * pageId.
     */
    private final MethodChannel channel;

    public NativeFragmentViewFactory(MethodChannel channel) {
        super(StandardMessageCodec.INSTANCE);
        this.channel = channel;
    }

    @NonNull
    @Override
    public PlatformView create(@NonNull Context context, int id, @NonNull Object args) {
        // A missing key yields null, and a null openVoice simply leaves speech disabled.
        Map<String, String> params = (Map<String, String>) args;
        String pageId = params.get("pageId");
        String key = params.get("key");
        String keySecret = params.get("keySecret");
        String keyId = params.get("keyId");
        String openVoice = params.get("openVoice");
        String bottomBarHeight = params.get("bottomBarHeight");
        return new NativeFragmentPlatformView(context, pageId, key, keySecret,keyId,openVoice, bottomBarHeight, channel);
    }
}
