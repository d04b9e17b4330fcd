package cn.brivenor.system;

import cn.brivenor.entity.IQuartzInfo;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * Source of job definitions per group and of run data. update and getJobRunData address the same
 * slot by class and index.
 */
public interface JobDataInterface {
    /**
     * 获取所有任务
     *
     * @param group 分组
     * @return List<IQuartzInfo>
     */
    List<IQuartzInfo> getAll(String group);

    /**
     * 更新任务数据集
     *
     * @param clazz 类
     * @param index 位置
     * @param data  数据
     */
    void update(Class<?> clazz, int index, String data);

    /**
     * 获取任务数据集
     *
     * @param clazz 类
     * @param index 位置
     * @return JSONArray
     */
    JSONArray getJobRunData(Class<?> clazz, int index);

    /**
     * 获取任务默认类
     *
     * @return 默认类
     */
    Class<?> getJobDefaultClass();
}
