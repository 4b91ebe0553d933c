// Stand-in for the support library's NestedScrollingParent (android.support.v4.view), which SmartRefreshLayout
// 2.0.5 names as an interface; its methods are ViewGroup's own.
package android.support.v4.view;

public interface NestedScrollingParent {
}
