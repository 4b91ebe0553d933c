/*
 * Contract for list entries exposing display text, index key and number.
 */
package com.ps.app.lib.utils;

public interface ContactItemInterface {

  /**
   * 显示的数据
   */
  String getItemForIndex();

  /**
   * 联动索引
   */
  String getKey();

  //号码
  String getNumber();
}
