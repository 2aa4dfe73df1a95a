/*
 * Stores, loads, deletes and searches DocumentEntity records through BaseDao. Every read path runs
 * its results through processEntity, so callers see shortName and issueOffice as empty strings
 * instead of null. The search methods share one filter scheme. Text filters apply only when they
 * have non-blank text, title and short name use contains-matching, and an end date is made
 * inclusive by comparing against the start of the next day.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.dao.DocumentDao;
import pams.function.xatl.ruyihu.entity.DocumentEntity;

/**
 * Title: DocumentDaoImpl
 * Description: 我的文件DAO实现
 */
@Repository
public class DocumentDaoImpl implements DocumentDao {

    @Resource
    private BaseDao baseDao;

    @Override
    public void saveDocument(DocumentEntity doc) {
        baseDao.saveOrUpdate(doc);
    }

    /**
     * A missing id passes a null entity through processEntity unchanged, so the caller gets null.
     */
    @Override
    public DocumentEntity getDocumentById(String businessKey) {
        DocumentEntity objectById = (DocumentEntity) baseDao.getObjectById(DocumentEntity.class, businessKey);
        processEntity(objectById);
        return objectById;
    }

    /**
     * Normalises every element in place. The list must not be null.
     */
    private void processEntity(List<DocumentEntity> list) {
        for (DocumentEntity one : list) {
            processEntity(one);
        }
    }

    /**
     * Replaces a null shortName or issueOffice with an empty string. A null entity is skipped.
     */
    private void processEntity(DocumentEntity one) {
        if (null != one) {
            one.setShortName(Strings.nullToEmpty(one.getShortName()));
            one.setIssueOffice(Strings.nullToEmpty(one.getIssueOffice()));
        }
    }

    /**
     * Paged admin search over all documents, newest created first. The count query reuses the same
     * from clause and params, so the total matches the filtered rows.
     */
    @Override
    public List<DocumentEntity> getDocumentList(Date begin, Date end, String titleLike, String type, String status, boolean hasSummaryAuth, Page pageParam) {
        StringBuilder from = new StringBuilder("from DocumentEntity where 1=1 ");
        List<Object> params = Lists.newArrayList();

        if (StringUtils.hasText(type)) {
            from.append(" and documentType = ? ");
            params.add(type);
        }

        // Without summary permission, documents of type "doc_type_publish_summary" are always
        // excluded, even when type asks for them.
        if (!hasSummaryAuth) {
            from.append(" and documentType != ? ");
            params.add("doc_type_publish_summary");
        }
        if (StringUtils.hasText(titleLike)) {
            from.append(" and documentTitle like ?");
            params.add( "%" + titleLike + "%");
        }

        if (StringUtils.hasText(status)) {
            from.append(" and approvalStatus = ? ");
            params.add(status);
        }
        if (begin != null) {
            from.append(" and issueDate >= ? ");
            params.add(begin);
        }
        // Adding one day and using "<" makes the end date inclusive. For end = 10 May 00:00 the
        // bound becomes issueDate < 11 May 00:00, which keeps documents issued at any time on 10
        // May.
        if (end != null) {
            from.append(" and issueDate <? ");
            params.add(DateUtils.addDays(end, 1));
        }

        List<?> result = baseDao.getListByHQL("select count(*) " + from.toString(), from.toString() + " order by createTime desc", params.toArray(), pageParam);
        List<DocumentEntity> out = (List<DocumentEntity>) result;

        processEntity(out);

        return out;
    }

    /**
     * Returns up to pageSize documents that the user either created or is joined to as a
     * "document" participant, newest first. timestamp works as a cursor: pass the create time of
     * the last document shown to fetch older ones, or 0 to start from the newest.
     */
    @Override
    public List<DocumentEntity> getTopDocumentListWithApproval(String currentUser, long timestamp, int pageSize, String titleLike, String status, String type, String shortNameLike,
            Date begin, Date end, boolean withMeetingSummary) {
        // The query pairs documents with joiner rows. "distinct" folds the repeated document rows
        // this pairing makes back into one row per document.
        StringBuilder sb = new StringBuilder("select distinct d from DocumentEntity d, BusinessJoinerEntity j where ((d.documentId=j.businessId and j.businessType=? and j.personId=?) or d.personId = ?)");
        List<Object> params = new ArrayList<Object>();
        params.add("document");
        params.add(currentUser);
        params.add(currentUser);
        if (StringUtils.hasText(titleLike)) {
            sb.append(" and d.documentTitle like ? ");
            params.add("%" + titleLike + "%");
        }

        if (StringUtils.hasText(status)) {
            sb.append(" and d.approvalStatus=? ");
            params.add(status);
        }

        if (StringUtils.hasText(type)) {
            sb.append(" and d.documentType=? ");
            params.add(type);
        }

        // Meeting summary documents are left out unless withMeetingSummary is true.
        if (!withMeetingSummary) {
            sb.append(" and d.documentType!=? ");
            params.add("doc_type_publish_summary");
        }

        if (StringUtils.hasText(shortNameLike)) {
            sb.append(" and d.shortName like ?");
            params.add("%" + shortNameLike + "%");
        }

        if (begin != null) {
            sb.append(" and d.issueDate >= ?");
            params.add(begin);
        }
        if (end != null) {
            sb.append(" and d.issueDate <?");
            params.add(DateUtils.addDays(end, 1));
        }
        if (timestamp>0) {
            sb.append(" and d.createTime<?");
            params.add(new Date(timestamp));
        }

        sb.append(" order by d.createTime desc");

        // getTopListByHQL takes the first pageSize rows with no count query.
        List<?> rst = baseDao.getTopListByHQL(sb.toString(), params.toArray(), pageSize);
        List<DocumentEntity> output = (List<DocumentEntity>) rst;
        processEntity(output);
        return output;
    }

    /**
     * Counts the documents getTopDocumentListWithApproval would return without the page limit:
     * the same creator-or-joiner condition and the same filters.
     */
    @Override
    public int countDocumentListWithApproval(String currentUser, long timestamp, String titleLike, String status, String type, String shortNameLike, Date begin, Date end, boolean withMeetingSummary) {
        StringBuilder sb = new StringBuilder("select count(distinct d.documentId) from DocumentEntity d, BusinessJoinerEntity j where ((d.documentId=j.businessId and j.businessType=? and j.personId=?) or d.personId = ?)");
        List<Object> params = new ArrayList<Object>();
        params.add("document");
        params.add(currentUser);
        params.add(currentUser);
        if (StringUtils.hasText(titleLike)) {
            sb.append(" and d.documentTitle like ? ");
            params.add("%" + titleLike + "%");
        }

        if (StringUtils.hasText(status)) {
            sb.append(" and d.approvalStatus=? ");
            params.add(status);
        }

        if (StringUtils.hasText(type)) {
            sb.append(" and d.documentType=? ");
            params.add(type);
        }

        if (!withMeetingSummary) {
            sb.append(" and d.documentType!=? ");
            params.add("doc_type_publish_summary");
        }

        if (StringUtils.hasText(shortNameLike)) {
            sb.append(" and d.shortName like ?");
            params.add("%" + shortNameLike + "%");
        }
        if (begin != null) {
            sb.append(" and d.issueDate >= ?");
            params.add(begin);
        }
        if (end != null) {
            sb.append(" and d.issueDate <?");
            params.add(DateUtils.addDays(end, 1));
        }
        if (timestamp>0) {
            sb.append(" and d.createTime<?");
            params.add(new Date(timestamp));
        }
        Object rst = baseDao.getObjectByHQL(sb.toString(), params.toArray());
        // The count comes back as a Number whose exact type depends on the query layer, so it is
        // narrowed through Number rather than cast to one boxed type.
        return ((Number)rst).intValue();
    }

    @Override
    public void delete(DocumentEntity document) {
        baseDao.delete(document);
    }

}
