package cn.brivenor.entity;

/**
 * A task as DataInterface and JobDataInterface return it.
 */
public interface IQuartzInfo {
}
