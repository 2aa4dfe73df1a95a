/*
 * Session-scoped Spring controller extending BaseControler that declares no handler methods, only
 * a serialVersionUID.
 */
package pams.function.xatl.metting.control;

import com.ralvalor.pams.common.basecontroler.BaseControler;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("session")
public class MeetingMemberController extends BaseControler {

	private static final long serialVersionUID = -3496805877741471685L;
	
	
}
