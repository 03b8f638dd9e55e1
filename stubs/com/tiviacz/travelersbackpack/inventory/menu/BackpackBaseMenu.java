/* Stand-in for Traveler's Backpack's BackpackBaseMenu: only loaded by name in the self-test. */
package com.tiviacz.travelersbackpack.inventory.menu;

public class BackpackBaseMenu {
}
