/*
 * Declares save, lookup, count and delete operations for FlowNoticeEntity records, keyed by id or
 * by document id plus notice type.
 */
package pams.function.xatl.ruyihu.service;

import java.util.List;

import pams.function.xatl.ruyihu.entity.FlowNoticeEntity;

public interface IFlowNoticeService  {

    /**
     * 保存实体对象
     * @param notice
     */
    void save(FlowNoticeEntity notice);

    FlowNoticeEntity get(String id);

    /**
     * 提醒
     * @param documentId
     * @return
     */
    List<FlowNoticeEntity> get(String documentId, String type, String noticeType);

	/**
	 * Returns a count for a document and notice type, with no type argument as in the list lookup.
	 */
	int count(String documentId, String noticeType);

    /**
     * 删除
     * @param notice
     */
    void delete(FlowNoticeEntity notice);
}
