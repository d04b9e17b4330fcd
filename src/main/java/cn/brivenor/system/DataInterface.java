package cn.brivenor.system;

import cn.brivenor.entity.IQuartzInfo;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * Storage for scheduled tasks: a task is keyed by class plus id, and its run records are read from
 * an offset.
 */
public interface DataInterface {
    /**
     * 获取全部任务
     *
     * @return list
     */
    List<IQuartzInfo> getAll();

    /**
     * 修改任务运行标识
     *
     * @param clazz 任务
     * @param state s
     */
    void update(Class<?> clazz, int id, String state);

    /**
     * 查询定时任务运行记录
     *
     * @param clazz  任务class
     * @param offset offset
     * @return json
     */
    JSONArray getJobRunData(Class<?> clazz, int offset);
}
