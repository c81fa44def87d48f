/*
 * Single-method callback; TimePickerHelper uses it to deliver the chosen time text.
 */
package ui.listener;

/**
 * 单个结果的回调。
 */
public interface ResultCallback<T> {

    void onResult(T data);
}
