// Stand-in for library internals (lifecycle's view model store owner); no logic.
package compat;

public interface StoreOwner {
}
