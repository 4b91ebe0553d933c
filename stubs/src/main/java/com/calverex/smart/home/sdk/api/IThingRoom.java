// Stand-in for the platform SDK's room handle (com.calverex.smart.home.sdk.api.IThingRoom): the home proxy API
// names it; no member of it is called in the tree.
package com.calverex.smart.home.sdk.api;

public interface IThingRoom {
}
