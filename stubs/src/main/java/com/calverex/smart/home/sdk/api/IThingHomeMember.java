// Stand-in for the platform SDK's home member handle (com.calverex.smart.home.sdk.api.IThingHomeMember): the home
// proxy API names it; no member of it is called in the tree.
package com.calverex.smart.home.sdk.api;

public interface IThingHomeMember {
}
