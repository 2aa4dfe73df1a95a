/*
 * Registers a Spring service bean that declares no fields or methods.
 */
package pams.function.xatl.ruyihu.service;

import org.springframework.stereotype.Service;

@Service
public class ApplyMoneyReportService {
}
