// Stand-in for Minecraft's MutableComponent: resolves %s / %1$s against the en_us lang table.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");
    private final String text;
    private final Object[] args;
    private final boolean translate;

    MutableComponent(String text, Object[] args, boolean translate) {
        this.text = text;
        this.args = args;
        this.translate = translate;
    }

    /**
     * The formatting is dropped in this stub, while Minecraft's withStyle adds it to the
     * component's style.
     */
    public MutableComponent withStyle(ChatFormatting formatting) {
        return this;
    }

    @Override
    public String getString() {
        if (!translate) {
            return text;
        }
        Matcher m = ARG.matcher(Language.translate(text));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = index < args.length ? args[index] : "";
            m.appendReplacement(out, Matcher.quoteReplacement(
                    arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        m.appendTail(out);
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
