// Stand-in for the platform's shortcut plugin type (com.calverex.smart.commonbiz.shortcut.api).
package com.calverex.smart.commonbiz.shortcut.api;

public interface IShortcutPlugin {
}
