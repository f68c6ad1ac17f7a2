/*
 * An EditText that keeps a list of @mentions as character ranges over its text, colors those
 * ranges, and removes a whole mention when a deletion touches any part of it. A TextWatcher drives
 * everything: beforeTextChanged records whether the edit is a pure deletion, onTextChanged reports
 * typed '@' signs and handles deletions, and afterTextChanged re-checks every stored range against
 * the live text and restyles. insertMention replaces the partly typed '@query' before the cursor
 * with "@name " and records its range. lastText holds the text as of the last completed edit and
 * is the source for rebuilding text after a deletion. isProcessingTextChange is set around every
 * setText call the class makes itself, so the watcher ignores those calls.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import com.sobot.custom.R;
import com.sobot.custom.model.MentionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 支持@提及功能的自定义EditText
 * 删除提及中的任意字符时，整个提及会被一起删除
 */
public class MentionEditText extends AppCompatEditText {
    // 日志标签
    private static final String TAG = "MentionEditText";

    // 存储所有@提及
    private List<MentionModel> mentions = new ArrayList<>();

    // 监听器
    private MentionTextListener mentionListener;

    // 是否正在处理文本变化
    private boolean isProcessingTextChange = false;

    // 上一次的文本内容，用于处理删除
    private String lastText = "";

    // 最后一次选择位置
    private int lastSelectionStart = 0;

    // 删除操作的起始位置和长度
    private int pendingDeleteStart = -1;
    /**
     * pendingDeleteStart stays -1 unless the current edit removes characters and inserts none;
     * handleDelete acts only when it matches the start that onTextChanged reports.
     */
    private int pendingDeleteCount = 0;

    // 删除前的文本
    private String textBeforeDelete = null;

    // @提及的样式
    private int mentionTextColor = Color.rgb(0, 122, 255); // 蓝色文字
    private int mentionBackgroundColor = Color.rgb(230, 242, 255); // 浅蓝色背景

    // 记录上一次提及列表的哈希值，用于避免重复应用样式
    private int lastMentionsHash = 0;

    /**
     * Each constructor calls init, so the mention TextWatcher is registered no matter how the view
     * is built.
     */
    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The color resource replaces the default blue set in the field initializer, so that
        // default never takes effect after construction.
        mentionTextColor = getResources().getColor(R.color.sobot_color_aiprecis_tip_wenzi);
        // 添加文本变化监听器
        addTextChangedListener(new TextWatcher() {
            // A pure deletion is count > 0 with after == 0; a replacement, such as selecting text
            // and typing over it, clears the pending deletion so handleDelete skips it.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 记录删除操作的信息
                if (count > 0 && after == 0) {
                    pendingDeleteStart = start;
                    pendingDeleteCount = count;
                    textBeforeDelete = s.toString();
                } else {
                    pendingDeleteStart = -1;
                    pendingDeleteCount = 0;
                    textBeforeDelete = null;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Programmatic setText calls from insertMention, handleDelete and
                // applyMentionStyle run with the guard set, so they neither notify the listener
                // nor recurse into deletion handling.
                if (isProcessingTextChange) {
                    return;
                }

                if (mentionListener != null) {
                    mentionListener.onTextChanged(s.toString());
                }

                // The listener's onTextChanged is called before deletion handling, so it receives
                // the text before any whole-mention expansion is applied.
                handleTextChange(s.toString(), start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same guard skips relocation and restyling for the class's own setText calls,
                // which already leave the ranges consistent.
                if (isProcessingTextChange) {
                    return;
                }

                // 如果没有在@模式，隐藏提及列表
                if (!isAtMentionMode() && mentionListener != null) {
                    // Runs after each user edit that leaves the cursor outside an unfinished
                    // '@query', so a suggestion list closes once the user types a space or moves
                    // away from the '@'.
                    mentionListener.onHideMentionList();
                }

                // 更新提及位置
                adjustMentionRanges();

                // 应用样式
                applyMentionStyle();

                // 记录最后的文本
                lastText = getText().toString();
            }
        });
    }

    /**
     * 处理文本变化
     */
    private void handleTextChange(String text, int start, int before, int count) {
        Log.d(TAG, String.format("文本变化: start=%d, before=%d, count=%d", start, before, count));
        Log.d(TAG, String.format("当前文本: '%s'", text));

        // 检测@符号
        if (count == 1 && start < text.length() && text.charAt(start) == '@') {
            Log.d(TAG, "检测到@符号，位置: " + start);
            if (mentionListener != null) {
                mentionListener.onDetectAtSymbol(start);
            }
        }

        // 处理删除操作
        if (count == 0 && before > 0) {
            handleDelete(start, before);
        }
    }

    /**
     * 处理删除操作
     */
    private void handleDelete(int start, int deleteCount) {
        Log.d(TAG, String.format("删除操作: start=%d, deleteCount=%d", start, deleteCount));

        // A start that differs from the one recorded in beforeTextChanged means the deletion
        // information is stale, so no mention bookkeeping is done here.
        if (pendingDeleteStart == -1 || pendingDeleteStart != start) {
            Log.d(TAG, "没有有效的删除信息，跳过处理");
            return;
        }

        if (lastText == null || lastText.isEmpty()) {
            Log.d(TAG, "旧文本为空，跳过处理");
            return;
        }

        Log.d(TAG, String.format("旧文本: '%s', 删除范围: [%d, %d)",
                lastText, start, start + deleteCount));

        // 计算删除范围内的提及
        List<MentionModel> mentionsToDelete = new ArrayList<>();

        // 检查删除范围是否与任何提及相交
        for (MentionModel mention : mentions) {
            // Every mention that intersects reports for the deleted span is collected, and its id
            // is sent to onDeleteAtSymbol before any text is rebuilt.
            if (mention.intersects(start, start + deleteCount)) {
                Log.d(TAG, String.format("提及 '%s' [%d, %d) 与删除范围相交，标记删除",
                        mention.getName(), mention.getStart(), mention.getEnd()));
                mentionsToDelete.add(mention);

                // 通知监听器
                if (mentionListener != null) {
                    mentionListener.onDeleteAtSymbol(mention.getId());
                }
            }
        }

        // 如果有需要删除的提及
        if (!mentionsToDelete.isEmpty()) {
            Log.d(TAG, "将删除 " + mentionsToDelete.size() + " 个提及");

            // 计算扩展后的删除范围
            int expandedStart = start;
            int expandedEnd = start + deleteCount;

            // 扩展范围以包含所有相关提及
            for (MentionModel mention : mentionsToDelete) {
                expandedStart = Math.min(expandedStart, mention.getStart());
                expandedEnd = Math.max(expandedEnd, mention.getEnd());
            }

            Log.d(TAG, String.format("扩展删除范围: [%d, %d) -> [%d, %d)",
                    start, start + deleteCount, expandedStart, expandedEnd));

            // Clamps the end so the substring below cannot run past the end of lastText.
            if (expandedEnd > lastText.length()) {
                Log.e(TAG, "扩展范围超出旧文本长度，修正为文本长度");
                expandedEnd = lastText.length();
            }

            // 仅当删除范围被扩展时才重新删除文本
            if (expandedStart != start || expandedEnd != start + deleteCount) {
                // 重新设置文本，移除整个扩展后的范围
                isProcessingTextChange = true;

                // 构建新文本：移除扩展范围
                String newText = lastText.substring(0, expandedStart) +
                        lastText.substring(expandedEnd);
                Log.d(TAG, String.format("重新删除，新文本: '%s'", newText));

                // 设置新文本
                setText(newText);
                setSelection(expandedStart);
                isProcessingTextChange = false;
            }

            // 删除所有标记的提及
            mentions.removeAll(mentionsToDelete);

            // 更新剩余提及的位置
            int deletedLength = expandedEnd - expandedStart;
            for (MentionModel mention : mentions) {
                if (mention.getStart() >= expandedEnd) {
                    // 整个提及在删除范围之后，直接偏移
                    mention.setStart(mention.getStart() - deletedLength);
                    mention.setEnd(mention.getEnd() - deletedLength);
                    Log.d(TAG, String.format("更新提及 '%s' 位置: -> [%d, %d)",
                            mention.getName(), mention.getStart(), mention.getEnd()));
                }
            }
        } else {
            // 没有需要删除的提及，只需要更新位置
            for (MentionModel mention : mentions) {
                if (mention.getStart() >= start + deleteCount) {
                    mention.setStart(mention.getStart() - deleteCount);
                    mention.setEnd(mention.getEnd() - deleteCount);
                    Log.d(TAG, String.format("调整提及 '%s' 位置: -> [%d, %d)",
                            mention.getName(), mention.getStart(), mention.getEnd()));
                }
            }
        }

        // 清理删除标记
        pendingDeleteStart = -1;
        pendingDeleteCount = 0;
    }

    /**
     * 插入提及
     */
    public void insertMention(String name, String identifier) {
        if (name == null || name.isEmpty()) {
            return;
        }

        // 获取当前选择位置和文本
        int cursorPosition = getSelectionStart();
        String currentText = getText().toString();

        Log.d(TAG, "准备插入提及: '" + name + "'");
        Log.d(TAG, "当前文本: '" + currentText + "'");
        Log.d(TAG, "光标位置: " + cursorPosition);

        // 查找光标前的@符号位置
        int atPosition = findAtSymbolBeforeCursor(cursorPosition, currentText);

        // 如果找不到@，使用当前光标位置
        if (atPosition == -1) {
            Log.d(TAG, "未找到@符号，插入失败");
            // With no usable '@', the replace span is empty, so "@name " is inserted at the cursor
            // and lengthDelta equals its full length.
            atPosition = cursorPosition;
        }

        Log.d(TAG, "找到@符号位置: " + atPosition);

        // 构建新文本
        String mentionText = "@" + name + " ";
        int replaceStart = atPosition;
        int replaceEnd = cursorPosition;
        int lengthDelta = mentionText.length() - (replaceEnd - replaceStart);

        Log.d(TAG, String.format("替换范围: [%d, %d]", replaceStart, replaceEnd));
        Log.d(TAG, "文本长度变化: " + lengthDelta);

        // 设置标志，防止触发文本变化事件
        isProcessingTextChange = true;

        // 构建新文本
        String newText = currentText.substring(0, replaceStart) + mentionText + currentText.substring(replaceEnd);

        // 设置新文本但不立即应用样式
        setText(newText);

        // 添加新的提及
        MentionModel mention = new MentionModel(name, atPosition, atPosition + 1 + name.length(), identifier);

        Log.d(TAG, String.format("新提及范围: [%d, %d]", mention.getStart(), mention.getEnd()));

        mentions.add(mention);

        // 更新现有提及的位置
        for (MentionModel m : mentions) {
            if (m != mention && m.getStart() >= atPosition) {
                int oldStart = m.getStart();
                m.setStart(m.getStart() + lengthDelta);
                m.setEnd(m.getEnd() + lengthDelta);
                Log.d(TAG, String.format("更新提及 '%s': [%d, %d] -> [%d, %d]",
                        m.getName(), oldStart, oldStart + m.getLength(),
                        m.getStart(), m.getEnd()));
            }
        }

        // 设置选择位置
        setSelection(atPosition + mentionText.length());

        // 重置标志
        isProcessingTextChange = false;

        // 通知监听器
        if (mentionListener != null) {
            mentionListener.onHideMentionList();
        }

        // 应用样式
        applyMentionStyle();

        // 记录最后的文本
        lastText = newText;

        Log.d(TAG, "插入完成，新文本: '" + newText + "'");
    }

    /**
     * 查找光标前的@符号位置
     */
    private int findAtSymbolBeforeCursor(int cursorPosition, String text) {
        if (cursorPosition == 0 || text.isEmpty()) {
            return -1;
        }

        // 从光标位置向前查找@符号
        for (int i = cursorPosition - 1; i >= 0; i--) {
            char c = text.charAt(i);

            if (c == '@') {
                // 找到@，检查它是否是新的@提及
                // 检查这个@位置是否已经被用于其他提及
                boolean isPartOfMention = false;
                for (MentionModel mention : mentions) {
                    if (mention.contains(i) || i == mention.getStart()) {
                        isPartOfMention = true;
                        break;
                    }
                }

                if (!isPartOfMention) {
                    return i;
                }
            }

            // 如果遇到空格，停止查找
            if (Character.isWhitespace(c)) {
                break;
            }
        }

        return -1;
    }

    /**
     * 检查是否在@提及模式中
     */
    private boolean isAtMentionMode() {
        int cursorPosition = getSelectionStart();
        String currentText = getText().toString();

        // 查找光标前的@符号
        int atPosition = findAtSymbolBeforeCursor(cursorPosition, currentText);

        if (atPosition == -1) {
            return false;
        }

        // 检查@和光标之间是否有空格
        String textBetween = currentText.substring(atPosition + 1, cursorPosition);
        for (char c : textBetween.toCharArray()) {
            if (Character.isWhitespace(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 调整提及的位置
     */
    private void adjustMentionRanges() {
        String currentText = getText().toString();
        Log.d(TAG, "调整提及位置，当前文本: '" + currentText + "'");

        List<MentionModel> invalidMentions = new ArrayList<>();

        for (MentionModel mention : mentions) {
            Log.d(TAG, String.format("处理提及 '%s'，当前范围: [%d, %d]",
                    mention.getName(), mention.getStart(), mention.getEnd()));

            // 检查提及范围是否有效
            boolean needRelocate = false;

            // 如果提及范围超出文本长度
            if (mention.getEnd() > currentText.length()) {
                Log.d(TAG, "范围超出文本长度，需要重新定位");
                needRelocate = true;
            } else {
                // 检查范围内的文本是否匹配
                String textAtRange = currentText.substring(mention.getStart(), mention.getEnd());
                String expectedText = "@" + mention.getName();

                if (!textAtRange.equals(expectedText)) {
                    Log.d(TAG, String.format("内容不匹配: expected='%s', actual='%s'，需要重新定位",
                            expectedText, textAtRange));
                    needRelocate = true;
                }
            }

            if (needRelocate) {
                // 尝试在文本中重新定位这个提及
                boolean found = relocateMention(mention, currentText);

                if (!found) {
                    // 如果找不到，标记为无效
                    Log.d(TAG, "未找到提及，标记为无效");
                    invalidMentions.add(mention);
                }
            } else {
                Log.d(TAG, String.format("提及 '%s' 位置正确: [%d, %d]",
                        mention.getName(), mention.getStart(), mention.getEnd()));
            }
        }

        // 移除无效的提及
        if (!invalidMentions.isEmpty()) {
            Log.d(TAG, "移除 " + invalidMentions.size() + " 个无效提及");
            mentions.removeAll(invalidMentions);
        }
    }

    /**
     * 重新定位提及
     */
    private boolean relocateMention(MentionModel mention, String text) {
        String searchText = "@" + mention.getName();

        // 记录已找到的位置，避免重复
        Set<Integer> occupiedPositions = new HashSet<>();
        for (MentionModel other : mentions) {
            if (other != mention && other.getEnd() <= text.length()) {
                for (int i = other.getStart(); i < other.getEnd(); i++) {
                    occupiedPositions.add(i);
                }
            }
        }

        // 查找所有可能的位置
        int searchStart = 0;
        while (searchStart < text.length()) {
            int foundIndex = text.indexOf(searchText, searchStart);
            if (foundIndex == -1) {
                break;
            }

            // 检查这个位置是否被占用
            boolean isOccupied = false;
            for (int i = foundIndex; i < foundIndex + searchText.length(); i++) {
                if (occupiedPositions.contains(i)) {
                    isOccupied = true;
                    break;
                }
            }

            if (!isOccupied) {
                // 找到一个未被占用的位置
                Log.d(TAG, String.format("重新找到提及位置: [%d, %d] -> [%d, %d]",
                        mention.getStart(), mention.getEnd(),
                        foundIndex, foundIndex + searchText.length()));

                mention.setStart(foundIndex);
                mention.setEnd(foundIndex + searchText.length());
                return true;
            }

            Log.d(TAG, "找到的位置 " + foundIndex + " 已被占用，继续搜索");

            // 继续搜索下一个位置
            searchStart = foundIndex + 1;
        }

        return false;
    }

    /**
     * 应用@提及样式
     */
    private void applyMentionStyle() {
        // 获取当前文本
        String text = getText().toString();
        if (text.isEmpty()) {
            // 如果文本为空，直接清空提及列表并返回
            mentions.clear();
            lastMentionsHash = 0;
            return;
        }

        if (mentions.isEmpty()) {
            // 如果没有提及，更新哈希值并返回
            lastMentionsHash = 0;
            return;
        }

        // 检查提及列表是否变化
        int currentMentionsHash = mentions.hashCode();
        if (currentMentionsHash == lastMentionsHash) {
            // 如果提及列表没有变化，不需要重新应用样式
            return;
        }

        lastMentionsHash = currentMentionsHash;

        Log.d(TAG, "开始应用样式，当前文本: '" + text + "'");
        Log.d(TAG, "提及数量: " + mentions.size());

        // 保存当前选择位置
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();

        // 创建新的SpannableStringBuilder
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        // 清除所有现有的ForegroundColorSpan
        ForegroundColorSpan[] foregroundSpans = spannableString.getSpans(0, spannableString.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : foregroundSpans) {
            spannableString.removeSpan(span);
        }

        // 清除所有现有的BackgroundColorSpan
        BackgroundColorSpan[] backgroundSpans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : backgroundSpans) {
            spannableString.removeSpan(span);
        }

        // 创建要移除的提及列表
        List<MentionModel> invalidMentions = new ArrayList<>();

        // 应用新的样式
        for (MentionModel mention : mentions) {
            Log.d(TAG, String.format("检查提及 '%s': [%d, %d]",
                    mention.getName(), mention.getStart(), mention.getEnd()));

            // 检查范围是否有效
            if (mention.getStart() >= text.length() || mention.getEnd() > text.length()) {
                Log.d(TAG, "提及范围超出，移除");
                invalidMentions.add(mention);
                continue;
            }

            // 如果提及长度为0，标记为无效
            if (mention.getLength() == 0) {
                Log.d(TAG, "提及长度为0，移除");
                invalidMentions.add(mention);
                continue;
            }

            // 检查这个范围是否确实是提及
            String textAtRange = text.substring(mention.getStart(), mention.getEnd());
            String expectedText = "@" + mention.getName();

            if (!textAtRange.equals(expectedText)) {
                Log.d(TAG, String.format("内容不匹配: expected='%s', actual='%s'", expectedText, textAtRange));
                invalidMentions.add(mention);
                continue;
            }

            Log.d(TAG, String.format("应用高亮: [%d, %d], text='%s'",
                    mention.getStart(), mention.getEnd(), textAtRange));

            // 应用样式
            try {
                // 前景色（文字颜色）- 使用 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                spannableString.setSpan(
                        new ForegroundColorSpan(mentionTextColor),
                        mention.getStart(),
                        mention.getEnd(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );

            } catch (Exception e) {
                Log.e(TAG, "应用属性异常: " + e.getMessage());
                invalidMentions.add(mention);
            }
        }

        // 移除无效的提及
        if (!invalidMentions.isEmpty()) {
            Log.d(TAG, "从样式应用中移除 " + invalidMentions.size() + " 个无效提及");
            mentions.removeAll(invalidMentions);
            // The hash is recomputed after removals so the next call with the same surviving list
            // skips restyling.
            lastMentionsHash = mentions.hashCode(); // 更新哈希值
        }

        // 应用样式后的文本
        if (mentions.size() > 0) {
            // 重新设置文本并保持选择位置
            isProcessingTextChange = true;
            setText(spannableString);
            isProcessingTextChange = false;

            // 确保之前的选择位置有效
            if (selectionStart <= text.length() && selectionEnd <= text.length()) {
                setSelection(selectionStart, selectionEnd);
            } else {
                setSelection(text.length());
            }
        }

        Log.d(TAG, "样式应用完成");
    }

    /**
     * 获取纯文本（无样式）
     */
    public String getPlainText() {
        return getText().toString();
    }

    /**
     * 获取文本和提及数据
     */
    public Map<String, Object> getTextWithMentions() {
        Map<String, Object> data = new HashMap<>();
        data.put("text", getText().toString());
        data.put("mentions", new ArrayList<>(mentions));
        return data;
    }

    /**
     * 获取所有提及
     */
    public List<MentionModel> getMentions() {
        return new ArrayList<>(mentions);
    }

    /**
     * 设置提及监听器
     */
    public void setMentionListener(MentionTextListener listener) {
        this.mentionListener = listener;
    }

    /**
     * 设置@提及的文字颜色
     */
    public void setMentionTextColor(int color) {
        this.mentionTextColor = color;
        applyMentionStyle();
    }

    /**
     * 设置@提及的背景颜色
     */
    public void setMentionBackgroundColor(int color) {
        this.mentionBackgroundColor = color;
        applyMentionStyle();
    }

    /**
     * 提及监听器接口
     */
    public interface MentionTextListener {
        void onDetectAtSymbol(int position);
        void onHideMentionList();
        void onTextChanged(String text);
        void onDeleteAtSymbol(String mentionId);
    }
}
