/*
 * Receives multipart uploads into a temporary attachments directory under the report root path and
 * stores a database row for each file. It returns the new attachment ids in request order so a
 * later save can refer to them. It also streams a PDF report for a money application or a business
 * trip, chosen by type. A manual endpoint hands the same directory and the current time to
 * AttachmentService to remove unused attachments. Unlike the session-scoped controllers, this one
 * has no scope annotation.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.ralvalor.pams.rptms.bean.QueryReportTemplateBean;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.service.AttachmentService;
import pams.function.xatl.ruyihu.service.IApplyMoneyService;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobUtils;
import pams.function.xatl.ruyihu.util.QuickJson;

@Controller
public class CommonUploadController {

	/**
	 * These are the accepted attachment type values; a missing or unknown type falls back to
	 * leave.
	 */
	private static final List<String> TYPES = Arrays.asList("anno","doc","leave","apply_money");

	private Logger logger = LoggerFactory.getLogger(CommonUploadController.class);

	@Resource
	private AttachmentService attachmentService;

	@Resource
	private IApplyMoneyService applyMoneyService;

	@Resource
	private IBusinessTripService businessTripService;


	@RequestMapping("ruyihu/commonUploadController/upload.do")
	public void uplod(
		  @RequestParam("files") List<MultipartFile> files,
		  @RequestParam(required = false,value = "type") String type,
	HttpServletResponse response) throws IOException {
		// An empty file list gets status 400 with a plain-text body, and nothing is saved.
		if(CollectionUtils.isEmpty(files)){
			response.setStatus(400);
			response.getOutputStream().print("files is empty");
			return;
		}

		if(!StringUtils.hasText(type) || !TYPES.contains(type)) {
			type = "leave";
		}

		File parent = checkTmpAttachmentsDir();
		//第一步 保存等待 入库
		ArrayNode idList = QuickJson.newArrayNode();
		// i advances only for non-empty files, so order numbers stay consecutive among saved
		// files. For example, files [a, empty, b] yield idList [idA, "", idB] with order numbers 1
		// and 2.
		int i = 1;
		for (MultipartFile one : files) {
			if (one.isEmpty()) {
				// The empty-string placeholder keeps each idList position aligned with its file in
				// the request.
				idList.add("");
			}else {
				String uuid = LakeMobUtils.uuid();
				String originalName = one.getOriginalFilename();
				logger.info("receive file: "+originalName);
				int order = i;
				long fileSize = one.getSize();
				// The stored name is a fresh uuid plus the original extension, so two uploads with
				// the same name never overwrite each other. report.pdf becomes <uuid>.pdf, and a
				// name without an extension ends in a bare dot.
				File newFile = new File(parent, uuid + "." + Files.getFileExtension(originalName));
				one.transferTo(newFile);
				AttachmentEntity entity = new AttachmentEntity();
				entity.setCreateTime(LakeMobUtils.now());
				entity.setOrderNum(order);
				// Only the file name is stored, so the path is relative to the temporary
				// attachments directory.
				entity.setAttachmentUrl(newFile.getName());
				entity.setAttachmentName(originalName);
				entity.setAttachmentSize((int) fileSize);
				entity.setType(type);
				// Owner is set to the fixed value "0"; this handler does not link the attachment
				// to any record.
				entity.setOwnerId("0");
				attachmentService.saveAttachment(entity);
				// The id is read after saveAttachment, so it must be assigned during the save.
				idList.add(entity.getAttachmentId());
				i++;
			}
		}
		ObjectNode jsonNodes = QuickJson.newObjectNode();
		jsonNodes.put("success", true).put("idList", idList);
		response.setContentType("application/json");
		String json = jsonNodes.toString();
		// The JSON is written as UTF-8 bytes with an explicit content type, rather than through a
		// writer with the container's default charset.
		response.getOutputStream().write(json.getBytes(Charsets.UTF_8));
		if (logger.isDebugEnabled()) {
			logger.debug("common upload response: " + json);
		}
	}


	@RequestMapping("ruyihu/commonUploadController/pdf.do")
	public void pdf(String type,
					String applyId,
					HttpServletResponse response) throws Exception {

		AbstractMyAssert.hasText(applyId,"applyId 不能为空");

		ServletOutputStream servletOutputStream = response.getOutputStream();

		byte[] bytes = null;

		String fileName = "";
		// Only apply_money and business_trip select a renderer; each also sets the prefix of the
		// download file name.
		switch (type) {
			case "apply_money" : bytes = applyMoneyService.reportToPDF(applyId);
								 fileName = "lakemob_apply_money" ;	break;
			case "business_trip" : bytes = businessTripService.reportToPDF(applyId);
									fileName = "lakemob_business_trip";	break;
		}

		response.setContentType("application/pdf");

		// The file name is the type prefix followed by a yyyyMMddHHmmss timestamp.
		response.setHeader("Content-Disposition", "attachment;fileName=" + fileName + DateFormatUtils.format(LakeMobUtils.now(),"yyyyMMddHHmmss") + ".pdf");

		assert bytes != null;
		response.setContentLength(bytes.length);

		servletOutputStream.write(bytes, 0, bytes.length);
		servletOutputStream.flush();
		servletOutputStream.close();

	}

	private File checkTmpAttachmentsDir() {
		// ROOT_PATH must hold text before any path is built from it, or the assertion stops the
		// call.
		AbstractMyAssert.hasText(QueryReportTemplateBean.ROOT_PATH, "ROOT_PATH不能为空");
		//确保文件夹存在
		File parent = new File(QueryReportTemplateBean.ROOT_PATH, "tmpAttacheDir");
		// The mkdirs result is only logged; the directory is returned whether or not creation
		// succeeded.
		if (!parent.exists()) {
			//创建
			boolean mkdirs = parent.mkdirs();
			logger.info("创建文件夹结果 {}",mkdirs);
		}
		return parent;
	}
	//手动清理未使用的附件
	@RequestMapping("ruyihu/commonUploadController/manualClean.do")
	public void manualClean(
			HttpServletResponse response) throws IOException {
		// The directory is resolved the same way as during upload, so cleanup looks where the
		// files were saved.
		File file = checkTmpAttachmentsDir();
		attachmentService.cleanUnuseAttachment(LakeMobUtils.now(),file);
		response.setContentType("application/json");
		response.getOutputStream().write(QuickJson.newObjectNode().put("success",true).toString().getBytes(Charsets.UTF_8));
	}


}
