/*
 * Entity class with no fields or methods, so it holds no state.
 */
package pams.function.xatl.metting.entity;

public class MeetingBaseEntity {

}
