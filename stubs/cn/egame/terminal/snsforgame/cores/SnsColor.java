// Stand-in for China Telecom Egame's community text colours (cn.egame.terminal.snsforgame.cores).
package cn.egame.terminal.snsforgame.cores;

public enum SnsColor {
    RED
}
