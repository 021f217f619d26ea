/*
 * Builds one Markwon instance for rendering Markdown with a custom plugin, Glide image loading,
 * the core plugin, and soft breaks turned into new lines. The custom plugin sends every link click
 * to the OnLinkClickListener in place of Markwon's default link handling, colours links and sets
 * the bullet width. Before parsing, it rewrites the Markdown: links with empty targets such as
 * [docs]() become [docs](docs), then the text is trimmed and one trailing '-' is dropped. Callers
 * create it once with a Context and a listener and reuse getMarkwon().
 */
package com.selnevio.lianyun.ai.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selnevio.lianyun.R;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.parser.Parser;

public class MessageUtils {
    /**
     * Built once in the constructor and never replaced, so every render shares the same plugins
     * and listener.
     */
    private final Markwon markwon;

    // 定义接口
    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    /**
     * The listener is captured by the link resolver lambda and called on each click; a null
     * listener causes a NullPointerException only when a link is tapped, not here.
     */
    public MessageUtils(Context context, OnLinkClickListener listener) {
        markwon = Markwon.builder(context)

                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configure(@NonNull MarkwonPlugin.Registry registry) {
                        super.configure(registry);
                    }

                    @Override
                    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
                        super.configureConfiguration(builder);
                        // This lambda replaces the resolver entirely, so the view argument is
                        // ignored and the listener receives the link string as it stands after
                        // processMarkdown.
                        builder.linkResolver((view, link) -> {
                            listener.onLinkClick(link); // 触发外部监听
                        });
                    }

                    @Override
                    public void configureVisitor(@NonNull MarkwonVisitor.Builder builder) {
                        super.configureVisitor(builder);
                    }

                    @Override
                    public void configureParser(@NonNull Parser.Builder builder) {
                        super.configureParser(builder);
                    }

                    @Override
                    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
                        super.configureTheme(builder);
                        // The colour resource is read once, at build time, from the constructor's
                        // context.
                        builder
                                .linkColor(ContextCompat.getColor(context, R.color.color_FFD335))
                                .bulletWidth(15);

                    }

                    @Override
                    public @NonNull String processMarkdown(@NonNull String markdown) {
                        // 将空地址的链接补全为以链接文本为地址的链接
                        Pattern emptyLinkPattern = Pattern.compile("\\[([^]]+)]\\(\\)");
                        Matcher matcher = emptyLinkPattern.matcher(markdown);
                        StringBuilder sb = new StringBuilder();
                        // Copies each match, rewritten, and all text between matches into sb, then
                        // returns the index just past the last match; with no match it returns 0,
                        // so the whole input is appended next.
                        int lastIndex = getLastIndex(markdown, matcher, sb);

                        // 追加剩余的文本
                        sb.append(markdown.substring(lastIndex));
                        // Trimming runs before the dash check, so a final '-' followed by spaces
                        // or a newline is still caught; only one dash is removed, so '--' ends as
                        // '-'.
                        markdown = sb.toString().trim();
                        // 去除末尾的 '-'
                        if (markdown.endsWith("-")) {
                            markdown = markdown.substring(0, markdown.length() - 1);
                        }

                        return markdown;
                    }

                    // The pattern's [^]]+ needs at least one character of link text and forbids
                    // ']', so '[]()' is left alone; '()' must be truly empty, so even a space
                    // inside it prevents a match.
                    private int getLastIndex(String markdown, Matcher matcher, StringBuilder sb) {
                        int lastIndex = 0;

                        while (matcher.find()) {
                            // 追加非链接部分
                            sb.append(markdown, lastIndex, matcher.start());
                            // 追加可点击的链接
                            String linkText = matcher.group(1);
                            // Example: 'see [a.com]() now' becomes 'see [a.com](a.com) now'; the
                            // text is reused verbatim, so link text containing spaces gives a
                            // target containing spaces.
                            sb.append("[").append(linkText).append("](").append(linkText).append(")");
                            lastIndex = matcher.end();
                        }
                        return lastIndex;
                    }
                })
                .usePlugin(GlideImagesPlugin.create(context))
                .usePlugin(CorePlugin.create())
                .usePlugin(SoftBreakAddsNewLinePlugin.create())
                .build();


    }

    /**
     * Returns the shared instance that callers render with, for example via setMarkdown on a
     * TextView.
     */
    public Markwon getMarkwon() {
        return markwon;
    }
}
