/*
 * Declares an empty model type; its instances carry no fields or behaviour.
 */
package melmeno.co.in.Pojo;

public class DeliveryBlocksModelClass {
}
