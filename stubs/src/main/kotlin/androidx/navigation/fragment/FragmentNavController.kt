// Stand-in for navigation-fragment-ktx's Fragment.findNavController (Maven Central serves navigation-fragment but
// not its -ktx): the controller of the NavHostFragment this fragment is in.
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
