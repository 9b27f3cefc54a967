package ir.priraro.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * One impression: its id and its steps, keyed "0", "1", ... in the order they are shown.
 */
public class ImpressionDetail {
	private final String id;
	private final Map<String, AdStep> steps = new HashMap<String, AdStep>();

	public ImpressionDetail(String id, AdStep... steps) {
		this.id = id;
		// Keys are array positions as strings, so closeStep finds the next step by adding one.
		for (int i = 0; i < steps.length; i++)
			this.steps.put(String.valueOf(i), steps[i]);
	}

	public String getId() {
		return id;
	}

	public AdStep getStep(String key) {
		return steps.get(key);
	}
}
