/* Stand-in for Traveler's Backpack's ContainerSorter: only loaded by name in the self-test. */
package com.tiviacz.travelersbackpack.inventory.sorter;

public class ContainerSorter {
}
