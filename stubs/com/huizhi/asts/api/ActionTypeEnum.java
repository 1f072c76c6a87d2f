// Stand-in for HUIZHI's statistics action types (com.huizhi.asts.api), which no registry serves.
package com.huizhi.asts.api;

public enum ActionTypeEnum {
    LOGIN
}
