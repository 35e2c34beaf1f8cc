// Stand-in for UC Gism's GismEventBuilder: builds the event as a line of text for GismSDK.onEvent.
package com.gism.sdk;

public class GismEventBuilder {
    private final StringBuilder text;

    private GismEventBuilder(String name) {
        text = new StringBuilder(name);
    }

    private GismEventBuilder add(String key, Object value) {
        text.append(' ').append(key).append('=').append(value);
        return this;
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public GismEventBuilder registerType(String type) {
        return add("registerType", type);
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        return add("success", success);
    }

    public GismEventBuilder contentName(String name) {
        return add("contentName", name);
    }

    public GismEventBuilder payAmount(float amount) {
        return add("payAmount", amount);
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        return add("success", success);
    }

    public GismEventBuilder level(int level) {
        return add("level", level);
    }

    public String build() {
        return text.toString();
    }
}
