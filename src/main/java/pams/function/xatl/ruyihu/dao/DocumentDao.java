/*
 * Declares persistence for documents: save, delete, fetch by id, a filtered paged list, and a
 * top-N list with approval data plus its matching count.
 */
package pams.function.xatl.ruyihu.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.Date;
import java.util.List;

import pams.function.xatl.ruyihu.entity.DocumentEntity;

/**
 * 签收dao
 *
 */
public interface DocumentDao {

    void saveDocument(DocumentEntity doc);

    DocumentEntity getDocumentById(String one);

    List<DocumentEntity> getDocumentList(Date hBegin, Date hEnd, String title, String type,
            String currentPersonId, boolean isAdmin, Page pageParam);

    /**
     * The list and count methods take the same filter arguments, apart from pageSize, so a caller
     * can pair the rows of one call with the total from the other.
     */
    List<DocumentEntity> getTopDocumentListWithApproval(String personId, long timestamp,
            int pageSize, String query, String selectType, String title, String departmentName, Date beginDate, Date endDate, boolean isAdmin);

    int countDocumentListWithApproval(String personId, long timestamp, String query,
            String selectType, String title, String departmentName, Date beginDate, Date endDate, boolean isAdmin);

    void delete(DocumentEntity doc);
}
