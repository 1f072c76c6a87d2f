// Stand-in for China Telecom Egame's community helpers (cn.egame.terminal.snsforgame.utils).
// The stand-in community takes its values unencrypted.
package cn.egame.terminal.snsforgame.utils;

public class EgameSnsUtils {
    public static String encrypt(String text) {
        return text;
    }
}
