/*
 * Immutable event message pairing a label with an optional payload; the public final fields are
 * set once in the constructors, and the one-argument form leaves value null.
 */
package ui.listener;

/**
 * 事件总线消息：label 说明是哪种消息，value 可带一个附加值（例如扫码结果、新密码）。
 */
public class Option {

    public final String label;
    public final Object value;

    public Option(String label) {
        this(label, null);
    }

    public Option(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Null when the message was posted with a label only.
     */
    public Object getValue() {
        return value;
    }
}
