package lorvirex.robot;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import robocode.robotinterfaces.peer.IAdvancedRobotPeer;
import robocode.robotinterfaces.peer.IBasicRobotPeer;

/**
 * A ModularRobot on an 800 by 600 battlefield whose engine peer answers each peer method from
 * answers (zero by default) and keeps the arguments of the last call of each, so modules run
 * without the engine.
 */
public class TestRobot extends ModularRobot
{
	public final Map<String, Object> answers = new HashMap<String, Object>();
	public final Map<String, Object[]> calls = new HashMap<String, Object[]>();
	
	public TestRobot(double x, double y, double heading)
	{
		// Answers must hold the wrapper of the peer method's return type, such as Double here or
		// Long for getTime. Otherwise unboxing the proxy's result throws ClassCastException.
		answers.put("getX", x);
		answers.put("getY", y);
		answers.put("getBodyHeading", heading);
		answers.put("getEnergy", 100.0);
		answers.put("getBattleFieldWidth", 800.0);
		answers.put("getBattleFieldHeight", 600.0);
		// IAdvancedRobotPeer extends IBasicRobotPeer, so one proxy serves every peer call the
		// robot makes.
		setPeer((IBasicRobotPeer)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAdvancedRobotPeer.class }, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				// Only the last call of each name is kept, and overloads share a name.
				calls.put(method.getName(), args);
				Class<?> type = method.getReturnType();
				// An unanswered method returning an object gives null, and void also returns null.
				if(answers.containsKey(method.getName()) || !type.isPrimitive() || type == void.class)
				{
					return answers.get(method.getName());
				}
				// A fresh one-element array holds the zero or false of the primitive type.
				return Array.get(Array.newInstance(type, 1), 0);
			}
		}));
	}
	
	public double lastCall(String name)
	{
		// This throws if the method was never called.
		return (Double)calls.get(name)[0];
	}
	
	@Override
	public void init() {}
}
