// Stand-in for Curios (stubs/, not Curios): the slots of one slot type.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    int getSlots();
}
