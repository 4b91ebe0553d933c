// Stand-in for the platform's data point parser type of a numeric data point
// (com.calverex.smart.dp.parser.api.INumDp): the translate rules take it and call none of its members.
package com.calverex.smart.dp.parser.api;

public interface INumDp {
}
