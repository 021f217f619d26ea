/*
 * Flutter PlatformView that builds one CustomAiView when constructed and gives Flutter a
 * FrameLayout holding it. getView creates that container on first use and returns the same one
 * afterwards; dispose destroys the chat view, detaches it and drops both references.
 */
package com.selnevio.lianyun.ai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public class NativeFragmentPlatformView implements PlatformView {
    private CustomAiView aiView;
    private FrameLayout container; // 容器

    public NativeFragmentPlatformView(@NonNull Context context,String pageId, String key, String keySecret,String keyId,String openVoice, String bottomBarHeight, MethodChannel methodChannel) {
        // Building the view here registers it with EventBus and starts recognition setup before
        // Flutter asks for the view.
        this.aiView = new CustomAiView(context,pageId,key,keySecret,keyId,openVoice,bottomBarHeight,methodChannel);
    }

    @Override
    public View getView() {
        if (container == null) {
            container = new FrameLayout(aiView.getContext()); // 创建容器
            container.addView(aiView); // 将 CustomAiView 添加到容器中
        }
        return container; // 返回容器
    }

    @Override
    public void dispose() {
        // 释放资源
        this.aiView.onDestroy();
        if (aiView != null && aiView.getParent() != null) {
            ((ViewGroup) aiView.getParent()).removeView(aiView); // 从父视图中移除
        }
        aiView = null;
        container = null; // 清空容器
    }
}
