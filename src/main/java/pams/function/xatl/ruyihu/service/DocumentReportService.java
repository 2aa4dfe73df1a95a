/*
 * Builds a PDF form for one official document with JasperReports. It looks up the document and
 * chooses the receive or the issue main template by document type. It then fills a parameter map
 * from the document fields and from the workflow traces of each approval task. Each section adds
 * two entries to the map: the path of a sub-report compiled for that section, and a nested map of
 * numbered txt, sign and date slots. The main report runs on an empty data source, so every value
 * comes from these parameters. Signature images are local file paths supplied by
 * FastDFSCacheService.
 */
package pams.function.xatl.ruyihu.service;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.entity.DocumentEntity;
import pams.function.xatl.ruyihu.entity.FlowTraceEntity;
import pams.function.xatl.ruyihu.entity.NoticeEntity;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;

@Service
public class DocumentReportService {

    private final Logger logger = LoggerFactory.getLogger(DocumentReportService.class);

    @Resource
    private DocumentService documentService;

    @Resource
    private NoticeService noticeService;

    @Resource
    private UserManageService userManageService;

    @Resource
    private FlowTraceService flowTraceService;

    @Resource
    private FastDFSCacheService fastDFSCacheService;

    /**
     * Returns the PDF bytes for the document. The document must exist, and its type decides which
     * parameter builder and main template are used.
     */
    public byte[] reportToPDF(String documentId) throws JRException, FileNotFoundException {
        DocumentEntity doc = this.documentService.getDocumentById(documentId);
        AbstractMyAssert.notNull(doc , "公文"+documentId+"不存在");
        String documentType = doc.getDocumentType();
        Map<String, Object> parameters;
        String classResourcePath;
        // Only the two receive types take the receive layout; every other type, including an
        // unknown one, is rendered as an issued document.
        if (documentType.equals("doc_type_receive") || documentType.equals("doc_type_receive_netmsg")) {
            parameters = getReceiveDocumentParameters(doc);
            classResourcePath = "/jrxml/receiveDocument.jrxml";
        } else {
            parameters = getIssueDocumentParameters(doc);
            classResourcePath = "/jrxml/issueDocument.jrxml";
        }

        // A missing main template is logged before the null assertion runs on it.
        URL resource = getClass().getResource(classResourcePath);
        if (resource == null) {
            logger.error("Can't found resource: " + classResourcePath);
            AbstractMyAssert.notNull(resource, "Can't found resource: " + classResourcePath);
        }
        logger.debug("read resource: " + resource.getFile());
        // The template is opened through the file path of its URL, so it must exist as a plain
        // file on disk rather than inside an archive.
        JasperReport jasperReport = JasperCompileManager.compileReport(FileUtils.toFile(resource).getPath());
        return JasperRunManager.runReportToPdf(jasperReport, parameters, new JREmptyDataSource());
    }

    /**
     * The receive layout carries the title, issuing office and short name, plus the header,
     * leader-audit and proposed-opinion sections.
     */
    private Map<String, Object> getReceiveDocumentParameters(DocumentEntity doc) throws JRException {
        Map<String, Object> root = new HashMap<>(8);
        root.put("title", doc.getDocumentTitle());
        root.put("issueOffice", doc.getIssueOffice());
        root.put("shortName", doc.getShortName());

        //扯头子
        fillHead(doc, root);
        //领导审核
        fillLeaderAudit(doc, root);
        //拟办意见
        fillNiBanYiJian(doc, root);
        return root;
    }

    /**
     * Only the two receive types get a header sub-report; for any other type nothing is added and
     * sub_head_name stays absent.
     */
    private void fillHead(DocumentEntity doc, Map<String, Object> rootParams) throws JRException {
        String subHeadName;
        switch (doc.getDocumentType()) {
            case "doc_type_receive_netmsg":
                subHeadName = compileReport("/jrxml/sub_head_receive_netmsg.jrxml");
                break;
            case "doc_type_receive":
                subHeadName = compileReport("/jrxml/sub_head_receive_file.jrxml");
                break;
            default:
                return;
        }
        rootParams.put("sub_head_name", subHeadName);
    }

    /**
     * Uses the opinionTask traces. Two or more traces select the two-slot layout, otherwise the
     * one-slot layout is used. For example, three traces select sub_nibanyijian_2, and
     * fillByTraces still writes a third set of slot keys into the map.
     */
    private void fillNiBanYiJian(DocumentEntity doc, Map<String, Object> rootParams) throws JRException {
        Map<String, Object> params = newParamsWithInit(2);
        List<FlowTraceEntity> traces = this.flowTraceService.getFlowTraceByBusinessAndTaskKey(doc.getDocumentId(), "opinionTask");
        String subNiBanYiJianName;
        if (traces.size() >= 2) {
            subNiBanYiJianName = compileReport("/jrxml/sub_nibanyijian_2.jrxml");
        } else {
            subNiBanYiJianName = compileReport("/jrxml/sub_nibanyijian_1.jrxml");
        }

        fillByTraces(params, traces);
        rootParams.put("sub_nibanyijian_params", params);
        rootParams.put("sub_nibanyijian_name", subNiBanYiJianName);
    }

    /**
     * Pre-fills slots 1 to size, giving empty txt and date and a null sign, so that slots without
     * a trace still have defined keys. With size 2 this yields txt1, sign1, date1, txt2, sign2 and
     * date2.
     */
    private Map<String, Object> newParamsWithInit(int size) {
        Map<String, Object> params = new HashMap<>(size);
        for (int i = 1; i <= size; i++) {
            params.put("txt" + i, "");
            params.put("sign" + i, null);
            params.put("date" + i, "");
        }
        return params;
    }

    /**
     * The leader-audit layout is picked by trace count, clamped to the range 1 to 5. Zero traces
     * use sub_leader_1, three use sub_leader_3, and seven use sub_leader_5. Five slots are always
     * pre-filled.
     */
    private void fillLeaderAudit(DocumentEntity doc, Map<String, Object> rootParams) throws JRException {
        Map<String, Object> params = newParamsWithInit(5);
        List<FlowTraceEntity> traces = this.flowTraceService.getFlowTraceByBusinessAndTaskKey(doc.getDocumentId(), "leaderAuditTask");
        String subLeaderName;
        if (traces.size() >= 5) {
            subLeaderName = compileReport("/jrxml/sub_leader_5.jrxml");
        } else if (traces.size() < 1) {
            subLeaderName = compileReport("/jrxml/sub_leader_1.jrxml");
        } else {
            subLeaderName = compileReport("/jrxml/sub_leader_" + (traces.size()) + ".jrxml");
        }

        fillByTraces(params, traces);
        rootParams.put("sub_leader_params", params);
        rootParams.put("sub_leader_name", subLeaderName);
    }

    /**
     * The issue layout splits the issue date into year, month and day. The patterns M and d give
     * unpadded numbers, for example 3 rather than 03.
     */
    private Map<String, Object> getIssueDocumentParameters(DocumentEntity doc) throws JRException {
        Map<String, Object> root = new HashMap<>(8);
        root.put("title", doc.getDocumentTitle());
        root.put("issueOffice", doc.getIssueOffice());
        root.put("issueYear", DateFormatUtils.format(doc.getIssueDate(), "yyyy"));
        root.put("issueMonth", DateFormatUtils.format(doc.getIssueDate(), "M"));
        root.put("issueDay", DateFormatUtils.format(doc.getIssueDate(), "d"));

        // Collects the names of the copy recipients. Each found name is followed by "、", and ids
        // with no matching person are skipped, so an empty copy list yields an empty string.
        StringBuilder copyTo = new StringBuilder("");
        List<NoticeEntity> copyToList = this.noticeService.getCopyListByDocumentId(doc.getDocumentId());
        for (NoticeEntity one : copyToList) {
            Person person = this.userManageService.queryPersonById(one.getProcesserId());
            if (person != null) {
                copyTo.append(person.getName()).append("、");
            }
        }
        root.put("copyTo", copyTo.toString());

        //首行内容
        fillCaption(doc, root);
        // Adds the office-audit section, built from the officeAuditTask traces.
        fillBanGongShiShenHe(doc, root);

        //会签
        fillHuiQian(doc, root);

        //签发
        fillQianFa(doc, root);

        //拟稿人
        fillNiGaoRen(doc, root);
        return root;
    }

    /**
     * Only the three publish types get a caption. The party type uses the f19 template, while the
     * gov and summary types share f22 with different caption text. Other types return without
     * adding caption keys.
     */
    private void fillCaption(DocumentEntity doc, Map<String, Object> rootParams) throws JRException {
        Map<String, Object> params = new HashMap<>(8);
        String subCaptionName;
        switch (doc.getDocumentType()) {
            case "doc_type_publish_party":
                subCaptionName = compileReport("/jrxml/sub_caption_f19.jrxml");
                params.put("caption", "示例党组织");
                break;
            case "doc_type_publish_gov":
                subCaptionName = compileReport("/jrxml/sub_caption_f22.jrxml");
                params.put("caption", "示例单位");
                break;
            case "doc_type_publish_summary":
                subCaptionName = compileReport("/jrxml/sub_caption_f22.jrxml");
                params.put("caption", "示例单位会议纪要");
                break;
            default:
                return;
        }
        rootParams.put("sub_caption_params", params);
        rootParams.put("sub_caption_name", subCaptionName);
    }

    /**
     * Fills one drafter slot with empty text and the drafter's signature path, which is null when
     * the drafter has no electronic sign. No date key is added.
     */
    private void fillNiGaoRen(DocumentEntity doc, Map<String, Object> rootParams) throws JRException {
        String subNiGaoRenName = compileReport("/jrxml/sub_nigaoren_1.jrxml");
        Map<String, Object> params = new HashMap<>(8);
        params.put("txt1", "");

        String localSignPath = this.fastDFSCacheService.getLocalSignPath(doc.getPersonId());
        params.put("sign1", localSignPath);

        rootParams.put("sub_nigaoren_params", params);
        rootParams.put("sub_nigaoren_name", subNiGaoRenName);
    }

    /**
     * Follows the same two-layout rule as the proposed-opinion section, keyed on the
     * officeAuditTask traces.
     */
    private void fillBanGongShiShenHe(DocumentEntity doc, Map<String, Object> rootParams) throws JRException {
        Map<String, Object> params = newParamsWithInit(2);
        List<FlowTraceEntity> traces = this.flowTraceService.getFlowTraceByBusinessAndTaskKey(doc.getDocumentId(), "officeAuditTask");
        String subBanGongShiShenHeName;
        if (traces.size() >= 2) {
            subBanGongShiShenHeName = compileReport("/jrxml/sub_bangongshishenhe_2.jrxml");
        } else {
            subBanGongShiShenHeName = compileReport("/jrxml/sub_bangongshishenhe_1.jrxml");
        }

        fillByTraces(params, traces);
        rootParams.put("sub_bangongshishenhe_params", params);
        rootParams.put("sub_bangongshishenhe_name", subBanGongShiShenHeName);
    }

    /**
     * Twelve slots are pre-filled. A meeting summary always uses its own layout whatever the trace
     * count. Other types switch to the two-slot layout when there are two or more countersign
     * traces.
     */
    private void fillHuiQian(DocumentEntity doc, Map<String, Object> rootParams) throws JRException {
        Map<String, Object> params = newParamsWithInit(12);
        List<FlowTraceEntity> traces = this.flowTraceService.getFlowTraceByBusinessAndTaskKey(doc.getDocumentId(), "countersignTask");
        String subHuiQianName;
        if (doc.getDocumentType().equals("doc_type_publish_summary")) {
            subHuiQianName = compileReport("/jrxml/sub_huiqian_huiyijiyao.jrxml");
        } else {
            if (traces.size() >= 2) {
                subHuiQianName = compileReport("/jrxml/sub_huiqian_2.jrxml");
            } else {
                subHuiQianName = compileReport("/jrxml/sub_huiqian_1.jrxml");
            }
        }

        fillByTraces(params, traces);
        rootParams.put("sub_huiqian_params", params);
        rootParams.put("sub_huiqian_name", subHuiQianName);
    }

    /**
     * Maps trace i to slot i+1 in the order the flow trace service returns them. A blank comment
     * becomes "无", and the sign comes from the local signature cache. The done time is formatted
     * like "yyyy 年 MM 月 dd 日".
     */
    private void fillByTraces(Map<String, Object> params, List<FlowTraceEntity> traces) {
        for (int i = 0; i < traces.size(); i++) {
            int flag = i + 1;
            FlowTraceEntity one = traces.get(i);
            params.put("txt" + flag, StringUtils.hasText(one.getProcessComment()) ? one.getProcessComment() : "无");
            String localSignPath = this.fastDFSCacheService.getLocalSignPath(one.getPersonId());
            params.put("sign" + flag, localSignPath);
            Date date = one.getDoneTime();
            params.put("date" + flag, DateFormatUtils.format(date, "yyyy 年 MM 月 dd 日"));
        }
    }

    /**
     * Applies the same one-or-two-slot choice to the issueTask traces.
     */
    private void fillQianFa(DocumentEntity doc, Map<String, Object> rootParams) throws JRException {
        Map<String, Object> params = newParamsWithInit(2);
        List<FlowTraceEntity> traces = this.flowTraceService.getFlowTraceByBusinessAndTaskKey(doc.getDocumentId(), "issueTask");
        String subQianFaName;
        if (traces.size() >= 2) {
            subQianFaName = compileReport("/jrxml/sub_qianfa_2.jrxml");
        } else {
            subQianFaName = compileReport("/jrxml/sub_qianfa_1.jrxml");
        }

        fillByTraces(params, traces);
        rootParams.put("sub_qianfa_params", params);
        rootParams.put("sub_qianfa_name", subQianFaName);
    }

    /**
     * Compiles the classpath jrxml into a .jasper file written beside the source and returns that
     * file's path, which the main template receives as a sub-report name. Every PDF request
     * recompiles each section it uses.
     */
    public String compileReport(String classResource) throws JRException {
        String path = FileUtils.toFile(getClass().getResource(classResource)).getPath();
        logger.debug("will compile subreport path: " + path);
        String subJasperFile = JasperCompileManager.compileReportToFile(path);
        logger.debug("compiled subreport: " + subJasperFile);
        return subJasperFile;
    }
}
